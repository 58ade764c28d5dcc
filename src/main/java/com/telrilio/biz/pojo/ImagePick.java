/*
 * Pairs a photo with its grid selection flag; new cells start unselected.
 */
package com.telrilio.biz.pojo;

/** An album grid cell: a photo and whether it is selected. */
public class ImagePick {

    public Image image;
    public boolean isSelected;

    public ImagePick(Image image) {
        this.image = image;
    }
}
