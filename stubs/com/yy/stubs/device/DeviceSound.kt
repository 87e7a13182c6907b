// Stands for the device's sound output: records each sound played, in order.
package com.yy.stubs.device

class DeviceSound {
    val played = ArrayList<String>()

    fun play(sound: String) {
        played.add(sound)
    }
}
