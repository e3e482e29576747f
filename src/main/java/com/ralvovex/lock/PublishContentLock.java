/*
 * Guards a section with a fair one-permit semaphore, so waiting callers get in strictly one at a
 * time.
 */
package com.ralvovex.lock;

import java.util.concurrent.Semaphore;

public class PublishContentLock {
	
	private final Semaphore semaphore = new Semaphore(1,true);
	
	public void getLock() throws InterruptedException {
		semaphore.acquire();
	}
	
	public void relaseLock() {
		semaphore.release();
	}	
}
