// Stand-in for material-intro-screen's SlideFragment: a slide with colour hooks and a "may move on" check.
package agency.tango.materialintroscreen;

import android.support.v4.app.Fragment;

public class SlideFragment extends Fragment {

    public int backgroundColor() {
        return android.R.color.white;
    }

    public int buttonsColor() {
        return android.R.color.black;
    }

    public boolean canMoveFurther() {
        return true;
    }

    public String cantMoveFurtherErrorMessage() {
        return "Please complete this step first";
    }
}
