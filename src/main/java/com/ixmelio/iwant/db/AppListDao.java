/*
 * Reads and deletes rows of the applist table through DataProvider's APP_LIST_URI, turning each
 * row into a TaskState.
 */
package com.ixmelio.iwant.db;

import android.content.Context;
import android.database.Cursor;

import com.ixmelio.iwant.model.TaskState;

import java.util.ArrayList;

public final class AppListDao
{
  /**
   * Returns null when the context is null, the cursor is null or the table is empty; otherwise it
   * returns one TaskState per row, ordered by pos. Columns go to setters exactly as written:
   * classname to setIconUrl, name to setPackageName, packagename to setAppName, pos to setPriority
   * and resid to setProgress.
   */
  public static ArrayList queryAll(Context paramContext)
  {
    ArrayList localArrayList = null;
    if (paramContext != null)
    {
      Cursor localCursor = paramContext.getContentResolver().query(
          DataProvider.APP_LIST_URI, null, null, null,
          "pos ASC");
      if ((localCursor != null) && (localCursor.getCount() > 0))
      {
        localArrayList = new ArrayList(localCursor.getCount());
        while (localCursor.moveToNext())
        {
          TaskState localAppListItem = new TaskState();
          localAppListItem.setIconUrl(localCursor
              .getString(localCursor.getColumnIndex("classname")));
          localAppListItem.setPackageName(localCursor
              .getString(localCursor.getColumnIndex("name")));
          localAppListItem.setAppName(localCursor
              .getString(localCursor.getColumnIndex("packagename")));
          localAppListItem.setPriority(localCursor.getInt(localCursor
              .getColumnIndex("pos")));
          localAppListItem.setProgress(localCursor.getInt(localCursor
              .getColumnIndex("resid")));
          // Enabled only when isfixed is exactly 1; a value of 0 or 2 gives false.
          localAppListItem.setEnabled(1 == localCursor.getInt(localCursor
              .getColumnIndex("isfixed")));
          localArrayList.add(localAppListItem);
        }
      }
      if (localCursor != null)
        localCursor.close();
    }
    return localArrayList;

  }

  public static void delete(Context paramContext, String paramString1,
      String paramString2)
  {
    if (paramString1 != null)
    {
      if (paramContext == null)
        return;
      // With no class name, every row for the package is deleted; otherwise only the row matching
      // both is deleted. A null package or context does nothing.
      if (paramString2 == null)
        paramContext.getContentResolver().delete(
            DataProvider.APP_LIST_URI,
            "packagename=?", new String[] { paramString1 });
      else
        paramContext.getContentResolver().delete(
            DataProvider.APP_LIST_URI,
            "packagename=? and classname=?",
            new String[] { paramString1, paramString2 });

    }
  }
}
