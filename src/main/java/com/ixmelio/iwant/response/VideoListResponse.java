/*
 * Parses rc, a sum count and each direct child video element. Each video becomes a VideoInfo built
 * from its id, contentID, nodeID, title, summary, pic_url, duration and score attributes.
 */
package com.ixmelio.iwant.response;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ixmelio.iwant.model.VideoInfo;

public final class VideoListResponse extends BaseResponse
{
	private String rc;
	private ArrayList videos;
	private int sum;
	
  @Override
  public void parseXml(Element element)
  {
    rc = element.getAttribute("rc");
    // A missing or empty sum becomes 0. Any other non-integer value, such as "12a", makes parseInt
    // throw NumberFormatException.
    if ((element.getAttribute("sum") == null) || (element.getAttribute("sum").equals("")))
      sum = 0;
    else
      sum = Integer.parseInt(element.getAttribute("sum"));
    // The list is reused and cleared here, so parsing twice leaves only the second document's
    // videos.
    if (videos == null)
      videos = new ArrayList();
    else
      videos.clear();
    NodeList childNodes = element.getChildNodes();
    Object node;
    for (int i = 0; i < childNodes.getLength(); i++)
    {
      node = childNodes.item(i);
      // Type 1 is Node.ELEMENT_NODE, so text and whitespace nodes between video elements are
      // skipped.
      if (((Node)node).getNodeType() == 1)
      {
        Element child = (Element)childNodes.item(i);
        if ("video".equals(((Node)node).getNodeName()))
        {
          VideoInfo videoInfo = new VideoInfo();
          videoInfo.id = child.getAttribute("id");
          videoInfo.contentId = child.getAttribute("contentID");
          videoInfo.nodeId = child.getAttribute("nodeID");
          videoInfo.name = child.getAttribute("title");
          videoInfo.description = child.getAttribute("summary");
          videoInfo.imgUrl = child.getAttribute("pic_url");
          videoInfo.duration = child.getAttribute("duration");
          videoInfo.rate = child.getAttribute("score");
          logger.debug("video id=" + videoInfo.contentId + ", title =" + videoInfo.name + ", image url =" + videoInfo.imgUrl);
          videos.add(videoInfo);
        }
      }
    }
  }

  public boolean isSuccess()
  {
	  return rc == null ? false : rc.equals("0");
  }

  public ArrayList getVideos()
  {
	  // Null until parseXml has run, and the live list after that.
	  return videos;
  }
}
