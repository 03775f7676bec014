// Stand-in for an image loader class of lzy ImagePicker (package f, class b): the loader the picker is given to show
// thumbnails with.
package com.lzy.imagepicker.f;

public class b {
}
