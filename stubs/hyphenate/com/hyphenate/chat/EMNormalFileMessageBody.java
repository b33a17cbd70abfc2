/* Stand-in for the Hyphenate chat SDK (not served by any registry): file content of a message, kept as its local path. */
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMMessageBody {
    private final File localFile;

    public EMNormalFileMessageBody(File localFile) {
        this.localFile = localFile;
    }

    public String getFileName() {
        return localFile.getName();
    }
}
