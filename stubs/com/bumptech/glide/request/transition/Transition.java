// Stand-in for com.bumptech.glide.request.transition.Transition (image loading library): how a result is shown;
// this loader shows results at once and passes none.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
