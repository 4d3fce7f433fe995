/*
 * Parses rc plus optional code and des. Because des is set only when present, getDescription falls
 * back to the inherited description whenever the element has no des. isSuccess requires rc to be
 * "0".
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class UserLoginResponse extends BaseResponse
{
  public String rc;
  public String code;
  public String des;

  @Override
  public void parseXml(Element element)
  {
    rc = element.getAttribute("rc");
    if (element.hasAttribute("code"))
    {
      code = element.getAttribute("code");
    }
    if (element.hasAttribute("des"))
    {
      des = element.getAttribute("des");
    }
  }

  public boolean isSuccess()
  {
    return ((rc != null) && (rc.equalsIgnoreCase("0")));
  }

  public String getDescription()
  {
    return des == null ? description : des;
  }
}
