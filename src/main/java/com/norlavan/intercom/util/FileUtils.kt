package com.norlavan.intercom.util

import android.content.Context
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Save image bytes to file
 *
 * @param bytes  Bytes to save
 */
fun Context.saveImage(bytes: ByteArray? = null, fileName: String? = null) {
    // With no bytes, the content of the default temp.jpg is written into the target file, even
    // when fileName names another file.
    val imageBytes = bytes ?: getImageBytes()
    val imageFile = getImageFile(fileName)

    if(imageFile.exists()) {
        imageFile.delete()
    }
    FileOutputStream(getImageFile(fileName)).use { fileOutputStream ->
        fileOutputStream.write(imageBytes)
    }
}

/**
 * Get bytes from image file
 */
fun Context.getImageBytes(fileName: String? = null): ByteArray {
    val imageFile = getImageFile(fileName)
    // The buffer is sized from the file length. A missing file has length 0, and opening it throws
    // FileNotFoundException.
    val imageBytes = ByteArray(imageFile.length().toInt())
    BufferedInputStream(FileInputStream(imageFile)).use { bufferedInputStream ->
        bufferedInputStream.read(imageBytes, 0, imageBytes.size)
    }
    return imageBytes
}

/**
 * Get image file from path
 */
fun Context.getImageFile(fileName: String? = null): File {
    // Images live in the app's private files directory. mkdir creates only this one level.
    val path = File(filesDir, "images")
    if (!path.exists())
        path.mkdir()
    // ".jpg" is always appended, so fileName is given without an extension.
    return if (fileName == null) File(path, "temp.jpg") else File(path, "$fileName.jpg")
}

/**
 * Get file type from file or file path
 */
fun String.getMimeType(): String?  {

    // Only the text after the last dot counts, so "a.tar.gz" resolves as "gz".
    val position = lastIndexOf(".");

    return if (position != -1) {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring(position + 1));
    } else {
        null;
    }
}

/**
 * Clear all files inside a folder
 *
 * @param fileNameFilter The filter with the string name file spec.
 */
fun File.clearDirectory(fileNameFilter: String? = null) {
    // Only direct children are removed, and a subdirectory is deleted only when it is already
    // empty. The filter matches any substring of the name.
    if (!exists() || !isDirectory) return
    val files = listFiles() ?: return
    for (file in files) {
        if (fileNameFilter == null || file.name.contains(fileNameFilter)) {
            file.delete()
        }
    }
}

/**
 * Returns the size of the all files inside a folder
 *
 * @param fileNameFilter The filter with the string name file spec.
 */
fun File.directorySize(fileNameFilter: String? = null): Long {
    if (!exists() || !isDirectory) return 0
    val files = listFiles() ?: return 0

    var folderSize = 0L

    for (file in files) {
        // Subdirectories are summed recursively, and the filter is applied to file names at every
        // level.
        folderSize += if (file.isFile) {
            if (fileNameFilter == null || file.name.contains(fileNameFilter)) file.length() else 0
        } else {
            file.directorySize(fileNameFilter)
        }
    }

    return folderSize
}

fun Long.byteToMegaByte(): Long {
    // Integer division rounds down, so 1,572,864 bytes gives 1.
    return this / 1024L / 1024L
}

fun Long.byteToGigaByte(): Long {
    return this / 1024L / 1024L / 1024L
}

/**
 * Copies the file to the external directory (SDCard)
 */
fun File.copyToExternalDir () {
    val externalDirectory = Environment.getExternalStorageDirectory()
    val exportFileDir = File(externalDirectory, "ExportedData")
    if(!exportFileDir.exists())
        exportFileDir.mkdir()

    val exportFile = File(exportFileDir, name)
    // Deleting first means an earlier export with the same name is replaced.
    exportFile.delete()
    exportFile.createNewFile()

    FileInputStream(this).use { inputStream ->
        FileOutputStream(exportFile).use {
            val b = ByteArray(1024)
            var noOfBytes = inputStream.read(b)
            while (noOfBytes > 0) {
                it.write(b, 0, noOfBytes)
                noOfBytes = inputStream.read(b)
            }
        }
    }
}
