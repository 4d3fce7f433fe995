/*
 * Parses rc, an optional des and the hex-encoded sms_content attribute. The attribute is decoded
 * to bytes and read as UTF-8 text. smsContent stays null when the attribute is absent.
 */
package com.ixmelio.iwant.response;

import java.io.UnsupportedEncodingException;

import org.w3c.dom.Element;

import com.ixmelio.iwant.stats.HexCodec;

public final class SmsResponse extends BaseResponse
{
  public String rc;
  public String des;
  public String smsContent;

  @Override
  public void parseXml(Element element)
  {
    rc = element.getAttribute("rc");
    if (element.hasAttribute("sms_content"))
    {
      String str = element.getAttribute("sms_content");

      try
      {
        smsContent = new String(HexCodec.decode(str), "utf-8");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
    }
    if (element.hasAttribute("des"))
    {
      des = element.getAttribute("des");
    }
  }
}
