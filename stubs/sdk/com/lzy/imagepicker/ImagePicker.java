/*
 * Stand-in for the image picker library, which is not served here: the members the app calls.
 * The picking itself is ImageGridActivity's, which hands on to the platform's image chooser.
 */
package com.lzy.imagepicker;

public class ImagePicker {

    /** Result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;

    /** Extra of that result: an ArrayList of ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker instance = new ImagePicker();

    private int selectLimit = 9;
    private boolean multiMode = true;
    private boolean crop = true;

    public static ImagePicker getInstance() {
        return instance;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }
}
