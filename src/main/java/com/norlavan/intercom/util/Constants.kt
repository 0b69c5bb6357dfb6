/*
 * Holds one folder name and four file names as compile-time constants, read through the companion
 * without an instance.
 */
package com.norlavan.intercom.util

class Constants {
    companion object {
        const val FOLDER_RECORDINGS = "recordings"
        const val FILE_NEWIMAGE_TEMP = "newImageTemp.jpg"
        const val FILE_SCREENSHOT_TEMP = "tempVideo.mp4"
        const val FILE_NEWVIDEO_TEMP = "newVideoTemp.mp4"
        const val FILE_NEWPLATE_TEMP = "newPlateTemp.jpg"
    }
}
