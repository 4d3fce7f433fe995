/*
 * Parses rc and an optional des. isSuccess is true only when rc is "0", and it is false before any
 * parse.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class GetMobileResponse extends BaseResponse
{
  private String rc;
  private String des;

  @Override
  public final void parseXml(Element element)
  {
    rc = element.getAttribute("rc");
    if (element.hasAttribute("des"))
    {
      des = element.getAttribute("des");
    }
  }

  public final boolean isSuccess()
  {
    return ((rc != null) && (rc.equalsIgnoreCase("0")));
  }
}
