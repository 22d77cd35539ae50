# The storage room's shape in plain stone: no block entities, no entities.
function mobium_bench:clear
fill -3865 -60 -2816 -3816 -59 -2816 minecraft:stone
fill -3865 -60 -2813 -3816 -59 -2813 minecraft:stone
fill -3865 -60 -2810 -3816 -59 -2810 minecraft:stone
fill -3865 -60 -2807 -3816 -59 -2807 minecraft:stone
fill -3865 -60 -2804 -3816 -59 -2804 minecraft:stone
fill -3865 -60 -2801 -3816 -59 -2801 minecraft:stone
fill -3865 -60 -2798 -3816 -59 -2798 minecraft:stone
fill -3865 -60 -2795 -3816 -59 -2795 minecraft:stone
fill -3865 -60 -2792 -3816 -59 -2792 minecraft:stone
fill -3865 -60 -2789 -3816 -59 -2789 minecraft:stone
function mobium_bench:view
setblock -3840 -64 -2816 minecraft:bedrock
