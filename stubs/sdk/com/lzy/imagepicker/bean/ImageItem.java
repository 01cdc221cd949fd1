/*
 * Stand-in for the image picker library's picked image: the path of its file.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String filePath;

    public ImageItem(String filePath) {
        this.filePath = filePath;
    }
}
