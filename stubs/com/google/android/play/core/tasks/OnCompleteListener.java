/* Stand-in for Play Core's task callback (see Task in this folder). */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
