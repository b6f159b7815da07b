/*
 * A Runnable that shows an error dialog on the activity. It puts the file's path into the
 * error_file string, then puts that text into the caller's messageFormat.
 */
package app.sellatra.ui;

import java.io.File;

import app.ui.Strings;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class ErrorMessageTask implements Runnable {

    public final int kind;
    public final SellaTraActivity activity;
    public final String messageFormat;
    public final File file;

    public ErrorMessageTask(SellaTraActivity activity, String messageFormat, File file, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.messageFormat = messageFormat;
        this.file = file;
    }

    @Override
    public final void run() {
        // Case 0 and default build the same message, so the value of kind does not change what is
        // shown.
        switch (kind) {
        case 0:
        {
            String errorFormat = activity.getString(Strings.error_file);
            // Each format string needs one %s-style slot. For example, if error_file were "Cannot
            // open %s" and the path /a/b.png, the inner text would be "Cannot open /a/b.png", and
            // that fills messageFormat's slot.
            activity.showMessageDialog(null, String.format(messageFormat, String.format(errorFormat, file.getPath())));
        }
            break;
        default:
        {
            String errorFormat = activity.getString(Strings.error_file);
            activity.showMessageDialog(null, String.format(messageFormat, String.format(errorFormat, file.getPath())));
        }
            break;
        }
    }

}
