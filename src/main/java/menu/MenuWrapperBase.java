package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Caches one wrapper per support menu item so repeated lookups return the same instance.
 */
abstract class MenuWrapperBase {
  final Context context;
  private SimpleArrayMap menuItemWrappers;
  private SimpleArrayMap subMenuWrappers;

  MenuWrapperBase(Context context) {
    this.context = context;
  }

  /*
   * Support menu items are wrapped once and the wrapper is cached, so the same item always
   * maps to the same wrapper instance.
   */
  final MenuItem wrapMenuItem(MenuItem object) {
    if (object instanceof SupportMenuItem) {
      SupportMenuItem item = (SupportMenuItem) object;
      // Created lazily, so every other method checks for null before using it.
      if (menuItemWrappers == null) {
        menuItemWrappers = new SimpleArrayMap();
      }
      MenuItem wrapper = (MenuItem) menuItemWrappers.get(item);
      if (wrapper == null) {
        wrapper = new MenuItemWrapperICS(context, item);
        menuItemWrappers.put(item, wrapper);
      }
      return wrapper;
    }
    // Objects that are not SupportMenuItem are returned as given and never cached.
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
      SupportMenuItem item = (SupportMenuItem) menuItemWrappers.keyAt(i);
      if (item.getGroupId() == groupId) {
        menuItemWrappers.removeAt(i);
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
      SupportMenuItem item = (SupportMenuItem)menuItemWrappers.keyAt(i);
      // Ids are treated as unique: only the first matching entry is removed.
      if (item.getItemId() == id) {
        menuItemWrappers.removeAt(i);
        break;
      }
    }
  }
}
