// Stand-in of the Bukkit API.
// It also holds the registered handlers and calls them.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HandlerList{
	private record Handler(Listener listener, Method method){}
	private static final List<Handler> handlers = new ArrayList<>();
	
	public static void register(Listener listener){
		for(Method m : listener.getClass().getMethods()){
			if(m.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, m));
		}
	}
	
	public static void unregisterAll(){
		handlers.clear();
	}
	
	public static void unregisterAll(Listener listener){
		handlers.removeIf(h -> h.listener == listener);
	}
	
	// The handlers registered when the event is called all run, even if one unregisters another.
	public static void call(Object event){
		for(Handler h : new ArrayList<>(handlers)){
			if(!h.method.getParameterTypes()[0].isInstance(event)) continue;
			try{
				h.method.invoke(h.listener, event);
			}catch(ReflectiveOperationException e){
				throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e);
			}
		}
	}
}
