/*
 * Pairs an alias name with a counter; equality compares names only, so entries with the same name
 * match whatever their counts.
 */
package app.push;

import android.text.TextUtils;

class PushAliasEntry {
  int count = 0;
  String name = "";

  public PushAliasEntry() {
  }

  @Override
  public boolean equals(Object obj) {
    if(obj != null && obj instanceof PushAliasEntry) {
      PushAliasEntry ve = (PushAliasEntry) obj;
      // An entry whose name is empty or null equals nothing, not even itself.
      if(!TextUtils.isEmpty(ve.name)) {
        if(ve.name.equals(name)) {
          return true;
        }
      }
    }

    return false;
  }
}
