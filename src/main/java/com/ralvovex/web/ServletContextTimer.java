/*
 * Starts a background java.util.Timer when the web application starts and cancels it when the
 * application stops. On each tick it checks for a staging directory; if the directory is there, it
 * takes the shared PublishContentLock, logs whether the deployed Latin_American_Fund folder
 * exists, and releases the lock. The timer and the lock are both published as context attributes
 * so other code can reach them, but only the timer is removed on shutdown.
 */
package com.ralvovex.web;

import com.ralvovex.lock.PublishContentLock;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

@WebListener
public class ServletContextTimer implements ServletContextListener {
   ServletContext servletContext;
   /**
    * Start time in milliseconds, used only to tag log lines so that separate listener instances
    * can be told apart.
    */
   long id = new Date().getTime();
   public volatile boolean isLocked = false;
   private final PublishContentLock lock = new PublishContentLock();
   
   public ServletContextTimer() {
   }

   public void contextInitialized(ServletContextEvent sce) {
     servletContext = sce.getServletContext();
     System.out.println("Starting ServletContextTimer "+id);
     int delay = 651100; // 651.1 seconds
	     //Initialize the Timer
     Timer timer = new Timer();
     // The same interval serves as both the first delay and the period; at a fixed rate, ticks
     // that run late are executed back to back to catch up.
     timer.scheduleAtFixedRate(new TimerTask() {
	         @Override
	        public void run() {
	        	System.out.println(id+"Running Upload Task");
	        	File f = new File("c:\\fp\\staging");
	        	if (f.exists()) {
		        	try {
		        		System.out.println("staging exists");
		        		lock.getLock();
		        		System.out.println("got Lock");
		        		System.out.println(servletContext.getRealPath(File.separator));
		        		File current = new File(servletContext.getRealPath(File.separator)+"/"+"Latin_American_Fund");
		        		System.out.println(current.getPath()+" exists "+current.exists());
		        		  
		        	} catch (Exception ex){
		        		return;
		        	} finally {
		        		// This finally block still runs when the catch returns early, so the lock
		        		// is released on that path too.
		        		lock.relaseLock();
		        		System.out.println("released Lock");
		        	}
	        	} else {
	        		System.out.println("staging no exists");
	        	}
	        }
	    }, delay, delay);
     servletContext.setAttribute("timer", timer);
     servletContext.setAttribute("publishLock", lock);
   }

   public void contextDestroyed(ServletContextEvent sce) {
	     System.out.println("Stopping ServletContextTimer "+id);
	     ServletContext servletContext = sce.getServletContext();
	     Timer timer = (Timer) servletContext.getAttribute("timer");
	     // Cancelling stops all future ticks and the timer thread, but a tick that is already
	     // running finishes first.
	     if (timer !=null)
	        timer.cancel();
	     servletContext.removeAttribute("timer");
   }

   protected void log(String msg) {
	   System.out.println("[" + getClass().getName() + "] " + msg);
   }
   
}
