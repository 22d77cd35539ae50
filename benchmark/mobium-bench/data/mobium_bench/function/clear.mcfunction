# Removes the previous scene: entities other than players, and the blocks above the floor.
kill @e[type=!minecraft:player]
fill -3872 -60 -2848 -3809 -53 -2785 minecraft:air
fill -3872 -60 -2784 -3809 -53 -2753 minecraft:air
