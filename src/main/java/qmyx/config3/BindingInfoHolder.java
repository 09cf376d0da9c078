package qmyx.config3;

import androidx.databinding.BindingBuildInfo;

/**
 * Dummy class to keep track of the recipient package for {@link BindingBuildInfo}.
 */
@BindingBuildInfo
public class BindingInfoHolder {
}
