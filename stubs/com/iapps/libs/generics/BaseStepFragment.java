// Stand-in for the iapps library's BaseStepFragment: a material-intro slide that BaseHelper's image
// pickers report to through an ImagePickListener.
package com.iapps.libs.generics;

import com.iapps.libs.helpers.BaseHelper;

import agency.tango.materialintroscreen.SlideFragment;

public abstract class BaseStepFragment extends SlideFragment
{
    private BaseHelper.ImagePickListener pickListener;

    public void setImagePickListener(BaseHelper.ImagePickListener listener)
    {
        pickListener = listener;
    }

    public void imagePickFail()
    {
        if (pickListener != null) pickListener.onPickFail();
    }
}
