/*
 * A process-wide singleton that holds an in-memory list of alias entries with per-alias counters.
 * It also stores string values per PushAction in the "mipush_extra" shared preferences. The list
 * methods lock on the entries list, while the preference methods lock on the store instance, so
 * the two kinds of state are guarded separately. The counters are kept only in memory and start
 * empty in each process.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PushAliasStore {
  private static volatile PushAliasStore INSTANCE;
  private List<PushAliasEntry> entries = new ArrayList<>();
  private Context context;

  private PushAliasStore(Context context) {
    // Prefers the application context, falling back to the passed context only when
    // getApplicationContext returns null.
    this.context = context.getApplicationContext();
    if(this.context == null) {
      this.context = context;
    }
  }

  public static PushAliasStore getInstance(Context context) {
    if(INSTANCE == null) {
      synchronized(PushAliasStore.class) {
        // Double-checked locking on the volatile INSTANCE; once the store exists, the context
        // passed on later calls is ignored.
        if(INSTANCE == null) {
          INSTANCE = new PushAliasStore(context);
        }
      }
    }
    return INSTANCE;
  }

  public int getEntryCount(String name) {
    synchronized(entries) {
      PushAliasEntry ve = new PushAliasEntry();
      ve.name = name;
      // contains relies on PushAliasEntry.equals, which matches by name only, so an empty or null
      // name always yields 0.
      if(entries.contains(ve)) {
        for(PushAliasEntry item : entries) {
          if(item.equals(ve)) {
            return item.count;
          }
        }
      }
      return 0;
    }
  }

  public synchronized String getStoredValue(PushAction pushAction) {
    return context.getSharedPreferences(
        "mipush_extra", Context.MODE_PRIVATE).getString(pushAction.name(), "");
  }

  public void addAlias(String name) {
    synchronized(entries) {
      PushAliasEntry ve = new PushAliasEntry();
      ve.count = 0;
      ve.name = name;

      // Re-adding an existing alias replaces the old entry, which resets its count to 0 and moves
      // it to the end of the list.
      if(entries.contains(ve)) {
        entries.remove(ve);
      }
      entries.add(ve);
    }
  }

  public boolean containsAlias(String name) {
    synchronized(entries) {
      PushAliasEntry ve = new PushAliasEntry();
      ve.name = name;
      if(entries.contains(ve)) {
        return true;
      }
      return false;
    }
  }

  public synchronized void putStoredValue(PushAction pushAction, String alias) {
    SharedPreferences preferences = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    String action = pushAction.name();
    preferences.edit().putString(action, alias).apply();
  }

  public void incrementAlias(String name) {
    synchronized(entries) {
      PushAliasEntry ve = new PushAliasEntry();
      ve.name = name;
      // When the alias is absent, the new probe entry itself is counted and appended, so
      // incrementing an unknown name registers it. Example: two calls on a new name leave one
      // entry with count 2.
      if(entries.contains(ve)) {
        for(PushAliasEntry item : entries) {
          if(ve.equals(item)) {
            ve = item;
            break;
          }
        }
      }

      ve.count += 1;
      // Removing and re-adding moves the touched entry to the end of the list.
      entries.remove(ve);
      entries.add(ve);
    }
  }

  public void removeAlias(String name) {
    synchronized(entries) {
      PushAliasEntry ve = new PushAliasEntry();
      ve.name = name;
      if(entries.contains(ve)) {
        entries.remove(ve);
      }
    }
  }

}
