/*
 * Storage contract for mail entries: read them all as a list, or insert one row.
 */
package com.ixmelio.iwant.mail;

import android.content.ContentValues;

import java.util.List;

//消息信封数据应用接口
public abstract interface MailStore
{
  //读取消息信封数据
  public abstract List queryAll();

  public abstract boolean insert(ContentValues paramContentValues);
}
