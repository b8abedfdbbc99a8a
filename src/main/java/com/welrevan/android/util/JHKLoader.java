/*
 * Runs load() on a new thread, then loadComplete() on that same thread even if load() throws;
 * start() launches it.
 */
package com.welrevan.android.util;

public abstract class JHKLoader {


    public abstract void load();
    public  abstract void loadComplete();

    private Thread thread= new Thread(new Runnable() {
        @Override
        public void run() {
            try{
                load();
            }catch (Exception e){
            }finally {
                loadComplete();
            }

        }
    });

    public void start(){
        thread.start();
    }


}
