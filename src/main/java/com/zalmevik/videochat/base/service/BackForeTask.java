/*
 * Runs a computation off the caller's thread through TaskService and hands its result back through
 * TaskService's main-thread queue. execute() submits a Runnable to doBackTask that calls
 * doInBackGround and then postResult, and postResult queues onPostExecute with postTaskInMain.
 */
package com.zalmevik.videochat.base.service;

/**
 * task执行在后台， result的回调在主线程
 * 
 */
public abstract class BackForeTask<Result> {
    
    public final void execute(){
        TaskService.getInstance().doBackTask(new Runnable() {
            
            @Override
            public void run() {
                Result result = doInBackGround();
                // Reached only when doInBackGround returns normally; if it throws, onPostExecute
                // is never scheduled.
                postResult(result);
            }
        });
    }
    
    /**
     * 在主线程回调
     * @param result
     */
    private void postResult(final Result result){
        TaskService.getInstance().postTaskInMain(new Runnable() {
            
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }
    
    
    /**
     * 在后台执行
     * @return
     */
    protected abstract Result doInBackGround();
    
    /**
     * 请求执行结束后回调，在主线程
     */
    protected abstract void onPostExecute(Result result);

}
