package net.minecraft;

/**
 * Stand-in for the game's connection to the server: it prints each command it sends.
 */
public class class_634 {

    public void method_45730(String command) {
        System.out.println("Command sent: /" + command);
    }
}
