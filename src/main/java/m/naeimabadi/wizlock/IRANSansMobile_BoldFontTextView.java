package m.naeimabadi.wizlock;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** A TextView in the app's bold Persian font (assets/IRANSansMobile(FaNum)_Bold.ttf). */
public class IRANSansMobile_BoldFontTextView extends TextView {

    public IRANSansMobile_BoldFontTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "IRANSansMobile(FaNum)_Bold.ttf"));
    }
}
