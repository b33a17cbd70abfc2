/*
 * Serves as the tag handler passed to Html.fromHtml. By the closing html tag every image span is
 * already in the output, so a clickable span is laid over each of them. Each link starts an
 * ACTION_VIEW activity through the context given to the constructor.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * Makes the pictures of an HTML text tappable: when the document ends (its html element closes),
 * every picture gets a link that opens the picture's address. Needs LinkMovementMethod on the
 * TextView.
 */
public class MyTagHandler implements Html.TagHandler {

    private final Context context;

    public MyTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Opening tags and all other tags return at once, so the links are added a single time,
        // after the whole document is in output.
        if (opening || !tag.equalsIgnoreCase("html")) {
            return;
        }
        for (ImageSpan image : output.getSpans(0, output.length(), ImageSpan.class)) {
            final String source = image.getSource();
            // An image without a source has no address to open and stays a plain picture.
            if (source == null) {
                continue;
            }
            // Covers exactly the image span's range so a tap on the picture hits it;
            // EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either
            // edge.
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // source is captured separately for each image, so each link opens its own
                    // picture's address.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source)));
                }
            }, output.getSpanStart(image), output.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
