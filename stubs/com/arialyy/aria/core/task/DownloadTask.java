// Stand-in for com.arialyy.aria.core.task.DownloadTask (Aria download framework): a task handle; its callers only
// store it.
package com.arialyy.aria.core.task;

public class DownloadTask {
}
