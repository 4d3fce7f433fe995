/*
 * Boot broadcast receiver that passes every received intent straight to TMSBootReceiver's own
 * handling.
 */
package com.ixmelio.iwant.tms;

import android.content.Context;
import android.content.Intent;

import pelmelix.common.TMSBootReceiver;

public final class TmsBootReceiver extends TMSBootReceiver{
 public final void doOnRecv(Context context,Intent intent){
  super.doOnRecv(context, intent);
 }
}
