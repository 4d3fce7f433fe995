/*
 * The parser keeps only the rc attribute. data and status are not set by parsing.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

import com.ixmelio.iwant.log.request.OnlineTimeRequest;

public final class DataResponse extends BaseResponse
{
  public OnlineTimeRequest data;
  public int status;
  public String rc = null;

  @Override
  public final void parseXml(Element element)
  {
      rc = element.getAttribute("rc");
  }
}
