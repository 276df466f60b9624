/*
 * A plain holder: path and kind are fixed at construction, while firstFile and selected are set
 * afterwards.
 */
package com.lorvevik.locker.Model;

import android.graphics.Bitmap;

/**
 * One grid entry: a file or a folder. A folder's first file is the one whose thumbnail it shows;
 * an audio's is the name that AudioAdapter shows.
 */
public class GridViewItem
{
    private String path;
    private boolean isDirectory;
    /**
     * Null until setFirstFile is called.
     */
    private String firstFile;
    private boolean selected;

    public GridViewItem(String path, boolean isDirectory, Bitmap image)
    {
        this.path = path;
        this.isDirectory = isDirectory;
    }

    public String getPath()
    {
        return path;
    }

    public boolean isDirectory()
    {
        return isDirectory;
    }

    public String getFirstFile()
    {
        return firstFile;
    }

    public void setFirstFile(String firstFile)
    {
        this.firstFile = firstFile;
    }

    public boolean getSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
