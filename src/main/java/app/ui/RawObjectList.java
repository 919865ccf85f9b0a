/*
 * A list of any objects that adds nothing to ArrayList.
 */
package app.ui;

import java.util.ArrayList;

public class RawObjectList extends ArrayList<Object> { }
