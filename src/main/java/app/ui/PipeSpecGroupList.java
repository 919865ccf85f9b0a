/*
 * Holds groups of pipe specs; addGroup appends a new empty group and returns it for filling.
 */
package app.ui;

import java.util.ArrayList;

public class PipeSpecGroupList extends ArrayList<PipeSpecList>
{
    public PipeSpecList addGroup()
    {
        PipeSpecList group = new PipeSpecList();
        this.add(group);
        return group;
    }
}
