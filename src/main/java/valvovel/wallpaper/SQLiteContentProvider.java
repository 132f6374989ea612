/*
 * Abstract content provider base that holds only a per-thread Boolean flag.
 */
package valvovel.wallpaper;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
  final private ThreadLocal<Boolean> threadFlag = new ThreadLocal<Boolean>();
}
