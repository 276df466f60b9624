/*
 * Holds one note row: the id and date come from MyDBHandler, and the description is the user's
 * text.
 */
package com.lorvevik.locker.Classes;

public class Note
{
    private int id;
    private String description;
    private String date;
    /**
     * Not a database column. load builds fresh Note objects, so this is false after every reload.
     */
    private boolean selection;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public boolean getSelection()
    {
        return selection;
    }

    public void setSelection(boolean selection)
    {
        this.selection = selection;
    }
}
