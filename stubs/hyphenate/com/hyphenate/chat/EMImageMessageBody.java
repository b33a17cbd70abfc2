/* Stand-in for the Hyphenate chat SDK (not served by any registry): picture content of a message, kept as its local file. */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File imageFile;

    public EMImageMessageBody(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getLocalUrl() {
        return imageFile.getAbsolutePath();
    }
}
