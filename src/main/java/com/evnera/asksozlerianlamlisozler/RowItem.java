/*
 * Holds the data for one list row: an image id, title, subtitle, image name and an int desc, or a
 * wrapped SozObj. The five-argument constructor is used for category rows and hides zero counts.
 * The SozObj constructor sets only sozObj and leaves the other fields null or 0.
 */
package com.evnera.asksozlerianlamlisozler;

public class RowItem {
	
    private SozObj sozObj;

    private String title;
    private String subtitle;
    private String imageName;
    private int imageId;
    private int desc;

    public RowItem(int imageId, String title, String subtitle, String imageName, int desc) {
        this.imageId = imageId;
        this.title = title;
        this.imageName = imageName;
        this.desc=desc;
        // subtitle must not be null here. "(0 Adet)" becomes "" so empty categories show no count,
        // while "(5 Adet)" is kept as given.
        if(subtitle.equals("(0 Adet)")) {
            this.subtitle = "";
        }
        else {
            this.subtitle = subtitle;
        }
    }

    public RowItem(SozObj sozObj){
        this.sozObj = sozObj;
    }

    public int getImageId() {
        return imageId;
    }

    public SozObj getSozObj() {
        return sozObj;
    }

    public void setSozObj(SozObj sozObj) {
        this.sozObj = sozObj;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
    public int getDesc() {
        return desc;
    }
    public void setDesc(int desc) {
        this.desc=desc;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Gives the title and desc on two lines, e.g. a category row built by MainActivity yields
        // its title then "0".
        return title + "\n" + desc;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

}
