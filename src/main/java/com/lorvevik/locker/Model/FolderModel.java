/*
 * Plain data holder for one media folder: its bucket name, the path of its first file (used as the
 * thumbnail source), a path and an item count, exposed through public fields and matching getters
 * and setters.
 */
package com.lorvevik.locker.Model;

public class FolderModel
{
    public String BucketName;
    public String FirstImage;
    public String Path;
    public int count;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return this.BucketName;
    }

    public String getFirstImage() {
        return this.FirstImage;
    }

    public String getPath() {
        return this.Path;
    }

    public void setBucketName(String bucketname) {
        this.BucketName = bucketname;
    }

    public void setFirstImage(String firstImage) {
        this.FirstImage = firstImage;
    }

    public void setPath(String picturePath) {
        this.Path = picturePath;
    }
}
