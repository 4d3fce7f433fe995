/*
 * Parses rc plus optional key and des attributes, and key and des stay null when absent. isSuccess
 * needs rc to be exactly "0", so a missing rc, which DOM returns as an empty string, fails.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class KeyResponse extends BaseResponse
{
  private String rc;
  private String key;
  private String des;
  
  /**
   * @return key
   */
  public String getKey()
  {
      return this.key;
  }

  @Override
  public void parseXml(Element element)
  {
    rc = element.getAttribute("rc");
    if (element.hasAttribute("key"))
    {
      key = element.getAttribute("key");
    }
    if (element.hasAttribute("des"))
    {
      des = element.getAttribute("des");
    }
  }

  public boolean isSuccess()
  {
    return ((rc != null) && ("0".equals(rc)));
  }
}
