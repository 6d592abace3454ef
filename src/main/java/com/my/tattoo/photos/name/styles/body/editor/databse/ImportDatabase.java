package com.my.tattoo.photos.name.styles.body.editor.databse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportDatabase {
    /**
     * Copies the bundled database over the app's tattoo.sqlite. A DBAdapter must have opened the
     * database first, which makes its folder and tells where it is.
     */
    public static void copyDataBase(InputStream in) throws IOException {
        try (OutputStream out = new FileOutputStream(DBAdapter.databaseFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
