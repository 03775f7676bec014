// Stand-in for an interface of lzy ImagePicker (package f, class C): implemented by the activities that host picture
// picking; d_2 hands their picker results on.
package com.lzy.imagepicker.f;

public interface c_2 {
}
