// Stands in for Forge's Event, the base of what is posted on a bus.
package net.minecraftforge.eventbus.api;

public class Event {
}
