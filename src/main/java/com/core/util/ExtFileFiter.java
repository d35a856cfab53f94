/*
 * File filter that accepts regular files, never directories, whose extension equals the given one,
 * ignoring case; the extension is passed without its dot.
 */
package com.core.util;

import java.io.File;
import java.io.FileFilter;

public class ExtFileFiter implements FileFilter {

    String ext;

    public ExtFileFiter(String ext) {
        this.ext = ext;
    }

    public boolean accept(File file) {
        boolean bl = false;
        if (file.isDirectory()) {
            return false;
        }
        String name = file.getName();
        // The extension starts after the first dot, so report.tar.gz has extension tar.gz and does
        // not match gz, and .txt has extension txt.
        int ido = name.indexOf(".");
        if (ido != -1) {
            String tmpExt = name.substring(ido + 1);
            if (tmpExt.equalsIgnoreCase(ext)){
                bl=true;
            }
            else{
                bl=false;
            }
        } else {
            bl = false;
        }
        return bl;
    }
}
