/*
 * Reads rc and des without checking for them. DOM getAttribute returns an empty string for a
 * missing attribute, so getDescription falls back to the inherited description only before
 * parsing.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class MessageResponse extends BaseResponse
{
  private String rc;
  private String des;

  @Override
  public void parseXml(Element element)
  {
    rc = element.getAttribute("rc");
    des = element.getAttribute("des");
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
