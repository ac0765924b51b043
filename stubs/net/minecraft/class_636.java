package net.minecraft;

/**
 * Stand-in for the game's interaction manager: it ends the player's item use.
 */
public class class_636 {

    public void method_2897(class_746 player) {
        System.out.println("Use of " + player.method_6030() + " ended after " + player.method_6048() + " ticks");
        player.method_6075();
    }
}
