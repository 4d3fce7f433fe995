/*
 * Parses rc, an optional numeric sum and every direct child element named msg, turning each msg
 * into a PageInfo appended to messages. isSuccess checks that rc is "0".
 */
package com.ixmelio.iwant.response;

import com.ixmelio.iwant.model.PageInfo;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MsgListResponse extends BaseResponse
{
  private String rc;
  private int sum;
  private ArrayList messages;

  public MsgListResponse()
  {
    messages = new ArrayList();
  }

  @Override
  public void parseXml(Element element)
  {
    rc = element.getAttribute("rc");
    if (element.hasAttribute("sum"))
    {
      // Integer.valueOf throws NumberFormatException when sum is present but not a whole number,
      // for example "" or "3.5". sum stays 0 when the attribute is absent.
      sum = Integer.valueOf(element.getAttribute("sum")).intValue();
    }
    NodeList childNodes = element.getChildNodes();
    Object node;
    for (int i = 0; i < childNodes.getLength(); i++)
    {
       node = childNodes.item(i);
      // Type 1 is Node.ELEMENT_NODE, so text, whitespace and comment children are skipped. Only
      // direct children are visited.
      if (((Node)node).getNodeType() == 1)
      {
        Element child = (Element)childNodes.item(i);
        if ("msg".equals(((Node)node).getNodeName()))
        {
          PageInfo pageInfo = new PageInfo();
          pageInfo.title = child.getAttribute("id");
          pageInfo.url = child.getAttribute("title");
          pageInfo.summary = child.getAttribute("time");
          pageInfo.iconUrl = child.getTextContent();
          pageInfo.author = child.getAttribute("uri");
          pageInfo.date = child.getAttribute("page_type");
          messages.add(pageInfo);
        }
      }
    }
  }

  public boolean isSuccess()
  {
    return ((rc != null) && (rc.equalsIgnoreCase("0")));
  }

  public ArrayList getMessages()
  {
    // Returns the live list itself, not a copy.
    return messages;
  }
}
