/*
 * Caches one mail row's icon and two text views, set by MailAdapter.getView and reused while the
 * list scrolls.
 */
package com.ixmelio.iwant.mail;

import android.widget.ImageView;
import android.widget.TextView;

final class MailViewHolder
{
  ImageView icon;
  TextView title;
  TextView detail;
  final MailAdapter adapter;   // 所属适配器

  MailViewHolder(MailAdapter paramMailAdapter)
  {			this.adapter= paramMailAdapter;
  }
}
