package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import n.g_2;
import v.b_2;

/**
 * Caches one wrapper per support menu item so repeated lookups return the same instance.
 */
abstract class MenuWrapperBase {
  final Context context;
  private g_2 menuItemWrappers;
  private g_2 subMenuWrappers;

  MenuWrapperBase(Context context) {
    this.context = context;
  }

  /*
   * Support menu items are wrapped once and the wrapper is cached, so the same item always
   * maps to the same wrapper instance.
   */
  final MenuItem wrapMenuItem(MenuItem object) {
    if (object instanceof b_2) {
      b_2 item = (b_2) object;
      // Created lazily, so every other method checks for null before using it.
      if (menuItemWrappers == null) {
        menuItemWrappers = new g_2();
      }
      MenuItem wrapper = (MenuItem) menuItemWrappers.get(item);
      if (wrapper == null) {
        wrapper = new MenuItemWrapper(context, item);
        menuItemWrappers.put(item, wrapper);
      }
      return wrapper;
    }
    // Objects that are not b_2 are returned as given and never cached.
    return object;
  }

  /**
   * Submenus are passed through unchanged.
   */
  final SubMenu wrapSubMenu(SubMenu object) {
    return object;
  }

  final void clearWrappers() {
    if (menuItemWrappers != null) {
      menuItemWrappers.clear();
    }
    if (subMenuWrappers != null) {
      subMenuWrappers.clear();
    }
  }

  /**
   * Drops every cached wrapper whose item has the given group id.
   */
  final void removeGroup(int groupId) {
    if (menuItemWrappers == null) {
      return;
    }
    for (int i = 0; i < menuItemWrappers.size(); ) {
      b_2 item = (b_2) menuItemWrappers.i(i);
      if (item.getGroupId() == groupId) {
        menuItemWrappers.k(i);
        // Don't increment i, so that we examine the item that just
        // moved into this position on the next iteration.
      } else {
        i++;
      }
    }
  }

  final void removeItem(int id) {
    if (menuItemWrappers == null) {
      return;
    }
    for (int i = 0; i < menuItemWrappers.size(); i++) {
      b_2 item = (b_2)menuItemWrappers.i(i);
      // Ids are treated as unique: only the first matching entry is removed.
      if (item.getItemId() == id) {
        menuItemWrappers.k(i);
        break;
      }
    }
  }
}
