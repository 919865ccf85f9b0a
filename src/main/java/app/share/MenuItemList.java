/*
 * Ordered list of menu links, adding nothing to ArrayList.
 */
package app.share;

import java.util.ArrayList;

public class MenuItemList extends ArrayList<MenuLink> {
}
