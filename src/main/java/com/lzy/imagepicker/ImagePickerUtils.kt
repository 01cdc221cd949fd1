package com.lzy.imagepicker

/**
 * Sets the image picker's defaults for the app: one image at a time, not cropped.
 */
class ImagePickerUtils {
    companion object {
        private val utils = ImagePickerUtils()

        fun get(): ImagePickerUtils {
            return utils
        }
    }

    fun init() {
        ImagePicker.getInstance().apply {
            selectLimit = 1
            isMultiMode = false
            isCrop = false
        }
    }
}
